/*
 * Wraps the parking service's calls as RxJava Observables that emit already-parsed results. Every
 * public method follows one pipeline: it turns its request into a body with
 * ErrorMapper.toRequestBody and calls the matching ParkingService method on a service built from a
 * new ApiServiceFactory for ApiConfig.PARKING_SERVER. It then maps transport errors through
 * ErrorMapper.mapError, parses the raw String reply with the shared Gson instance, and turns a
 * failed reply into a RequestErrorThrowable carrying the server's code and message. Work runs on
 * the io scheduler and results arrive on the Android main thread.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.epark.CancelOrderRequest;
import com.quaritia.android.business.epark.CancelOrderResponse;
import com.quaritia.android.business.epark.CityModel;
import com.quaritia.android.business.epark.FindOrderDetailRequest;
import com.quaritia.android.business.epark.FindOrderDetailResponse;
import com.quaritia.android.business.epark.FindOrderListRequest;
import com.quaritia.android.business.epark.FindOrderListResponse;
import com.quaritia.android.business.epark.ModifyParkingTimeRequest;
import com.quaritia.android.business.epark.ModifyParkingTimeResponse;
import com.quaritia.android.business.epark.ModifyTakingTimeRequest;
import com.quaritia.android.business.epark.ModifyTakingTimeResponse;
import com.quaritia.android.business.epark.OrderModel;
import com.quaritia.android.business.epark.ParkCityRequest;
import com.quaritia.android.business.epark.ParkCityResponse;
import com.quaritia.android.business.epark.ParkCreateOrderRequest;
import com.quaritia.android.business.epark.ParkCreateOrderResponse;
import com.quaritia.android.business.epark.ParkStatusResultRespone;
import com.quaritia.android.business.epark.TakingCaiImmediatelyRequest;
import com.quaritia.android.business.epark.TakingCaiImmediatelyResponse;
import com.quaritia.android.business.epark.TakingCarRequest;
import com.quaritia.android.business.epark.TakingCarResponse;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.rx.ErrorMapper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 停车服务相关的接口封装类
 */
public class ParkingApi {

    private ParkingService service;

    /**
     * One Gson instance may be used from several threads at once, so the concurrent subscriptions
     * below can all parse with it.
     */
    private Gson gson ;

    public ParkingApi() {
        service= new ApiServiceFactory().getParkingService();
        // disableHtmlEscaping changes only what this instance writes (characters such as < and &
        // are kept as-is). The fromJson parsing below behaves the same either way.
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * 停车城市列表查询接口
     */
    public Observable< ArrayList<CityModel>> getCityList(ParkCityRequest request) {
        // Reference pipeline for every method below. A new factory and service are built per call.
        // subscribeOn(io) at the end moves the network call and the parsing onto io threads, and
        // observeOn(main) after flatMap means only delivery happens on the main thread, so
        // subscribers can touch views.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().getParkCity(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        // Only failures of the network Observable reach here; they are replaced by
                        // the throwable from ErrorMapper.mapError. Exceptions raised later in
                        // flatMap come after this operator and are not mapped.
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<ArrayList<CityModel>>>() {
                    @Override
                    public Observable<ArrayList<CityModel>> call(String body) {
                        // Starts as the failure result: a null body leaves this error, code 2451,
                        // as what the subscriber receives, and the branches below overwrite it.
                        // The raw Observable type lets one variable hold either an error or the
                        // typed success.
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(2451,"获取数据失败"));
                        if (body != null) {
                            // fromJson throws on malformed JSON; flatMap passes that to the
                            // subscriber as onError, outside ErrorMapper.
                            ParkCityResponse response = gson.fromJson(body, ParkCityResponse.class);
                            // City replies use isSuccess and msg, while every other reply here
                            // uses success with errorMsg or errorMessage.
                            if (response.isSuccess) {
                                // Emits only the citys list, not the response: a reply with three
                                // cities emits one ArrayList holding three CityModel objects, then
                                // completes.
                                observable = Observable.just(response.citys);
                            } else {
                                // Server-reported failure: a reply with isSuccess false, code 7
                                // and msg "x" becomes onError(RequestErrorThrowable(7, "x")).
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.msg));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
    }

    /**
     * 停车订单列表查询接口
     */
    public Observable<FindOrderListResponse> findOrderList(FindOrderListRequest request) {
        // Same pipeline as getCityList, but the whole FindOrderListResponse is emitted.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().findOrderList(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<FindOrderListResponse>>() {
                    @Override
                    public Observable<FindOrderListResponse> call(String body) {
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(2451,"获取数据失败"));
                        if (body != null) {
                            FindOrderListResponse response = gson.fromJson(body, FindOrderListResponse.class);
                            // The flag read here is success, not isSuccess as in the city reply.
                            if (response.success) {
                                observable = Observable.just(response);
                            } else {
                                // Order-list failures carry their text in errorMsg, not
                                // errorMessage.
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.errorMsg));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
    }

    /**
     * 停车订单详情的查询接口
     */
    public Observable<FindOrderDetailResponse> findOrderDetail(FindOrderDetailRequest request) {
        // Same pipeline; emits the full FindOrderDetailResponse.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().findOrderDetail(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<FindOrderDetailResponse>>() {
                    @Override
                    public Observable<FindOrderDetailResponse> call(String body) {
                        // A null body here fails with code -1 and an empty message, not 2451 as in
                        // most other methods.
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(-1,""));
                        if (body != null) {
                            FindOrderDetailResponse response = gson.fromJson(body, FindOrderDetailResponse.class);
                            if (response.success) {
                                observable = Observable.just(response);
                            } else {
                                // Like findOrderList, the failure text comes from errorMsg.
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.errorMsg));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
    }

    /**
     * 修改停车时间
     */
    public Observable< ModifyParkingTimeResponse> modifyParkingTime(ModifyParkingTimeRequest request) {
        // Same pipeline; the reply's message field is errorMessage, as in the remaining methods.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().modifyParkingTime(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<ModifyParkingTimeResponse>>() {
                    @Override
                    public Observable<ModifyParkingTimeResponse> call(String body) {
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(2451,"获取数据失败"));
                        if (body != null) {
                            ModifyParkingTimeResponse response = gson.fromJson(body, ModifyParkingTimeResponse.class);
                            if (response.success) {
                                observable = Observable.just(response);
                            } else {
                                // A success false reply with code 3 and errorMessage "y" emits
                                // RequestErrorThrowable(3, "y").
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.errorMessage));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());

    }

    /**
     * 修改取车时间
     */
    public Observable< ModifyTakingTimeResponse> modifyTakingTime(ModifyTakingTimeRequest request) {
        // Same pipeline for changing the pickup time, with the full ModifyTakingTimeResponse
        // emitted on success.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().modifyTakingTime(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<ModifyTakingTimeResponse>>() {
                    @Override
                    public Observable<ModifyTakingTimeResponse> call(String body) {
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(2451,"获取数据失败"));
                        if (body != null) {
                            ModifyTakingTimeResponse response = gson.fromJson(body, ModifyTakingTimeResponse.class);
                            if (response.success) {
                                observable = Observable.just(response);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.errorMessage));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
    }

    /**
     * 取车接口
     */
    public Observable<TakingCarResponse> takeCar(TakingCarRequest request) {
        // Same pipeline; the service method called is takingCar.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().takingCar(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<TakingCarResponse>>() {
                    @Override
                    public Observable<TakingCarResponse> call(String body) {
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(2451,"获取数据失败"));
                        if (body != null) {
                            TakingCarResponse response = gson.fromJson(body, TakingCarResponse.class);
                            if (response.success) {
                                observable = Observable.just(response);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.errorMessage));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
    }

    /**
     * 即刻取车服务接口
     */
    public Observable<TakingCaiImmediatelyResponse> takeCarImmediately(TakingCaiImmediatelyRequest request) {
        // Same pipeline; the service method called is takingCarImmediately and the result type
        // keeps the TakingCai spelling.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().takingCarImmediately(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<TakingCaiImmediatelyResponse>>() {
                    @Override
                    public Observable<TakingCaiImmediatelyResponse> call(String body) {
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(2451,"获取数据失败"));
                        if (body != null) {
                            TakingCaiImmediatelyResponse response = gson.fromJson(body, TakingCaiImmediatelyResponse.class);
                            if (response.success) {
                                observable = Observable.just(response);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.errorMessage));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
    }

    /**
     *  取消订单
     */
    public Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
        // Same pipeline; calls the service's cancelOrder with a CancelOrderRequest.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().cancelOrder(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<CancelOrderResponse>>() {
                    @Override
                    public Observable<CancelOrderResponse> call(String body) {
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(2451,"获取数据失败"));
                        if (body != null) {
                            CancelOrderResponse response = gson.fromJson(body, CancelOrderResponse.class);
                            if (response.success) {
                                observable = Observable.just(response);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.errorMessage));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
    }



    /**
     *  状态查询
     */
    public Observable<ParkStatusResultRespone> getParkStatus(FindOrderDetailRequest request) {
        // Reuses FindOrderDetailRequest as its input but calls getParkStatus and parses
        // ParkStatusResultRespone.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().getParkStatus(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<ParkStatusResultRespone>>() {
                    @Override
                    public Observable<ParkStatusResultRespone> call(String body) {
                        // As in findOrderDetail, a null body yields code -1 with an empty message.
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(-1,""));
                        if (body != null) {
                            ParkStatusResultRespone response = gson.fromJson(body, ParkStatusResultRespone.class);
                            if (response.success) {
                                observable = Observable.just(response);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.errorMessage));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
    }

    /**
     * 创建订单
     */
    public Observable<OrderModel> createOrder(ParkCreateOrderRequest request) {
        // Same pipeline; the subscriber receives the created OrderModel, not the response that
        // wraps it.
        return new ApiServiceFactory(ApiConfig.PARKING_SERVER, true).getParkingService().createOrder(ErrorMapper.toRequestBody(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.mapError(throwable));
                    }
                })
                .flatMap(new Func1<String, Observable<OrderModel>>() {
                    @Override
                    public Observable<OrderModel> call(String body) {
                        Observable observable = Observable.error(
                                new RequestErrorThrowable(2451,"获取数据失败"));
                        if (body != null) {
                            ParkCreateOrderResponse response = gson.fromJson(body, ParkCreateOrderResponse.class);
                            if (response.success) {
                                // Unwraps result, so a successful reply emits only its OrderModel;
                                // if result is absent from the JSON, the value emitted is null.
                                observable = Observable.just(response.result);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(response.code, response.errorMessage));
                            }
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
    }

}
